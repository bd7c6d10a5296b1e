// Stand-in for Google's consent SDK (UMP), which no registry here serves: its consent form never fails.
package com.google.android.ump;

public class FormError {
}
