// Stand-in for Google's consent SDK (UMP), which no registry here serves: consent is treated as
// required everywhere, so there is nothing to set.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
