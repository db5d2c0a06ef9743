// Stand-in for AbtoApplication of the ABTO SIP SDK (not served by any registry): the
// Application that holds the one phone of the process. See AbtoPhone for what the phone does.
package org.abtollc.sdk;

import androidx.multidex.MultiDexApplication;

public class AbtoApplication extends MultiDexApplication {

    private AbtoPhone abtoPhone;

    /** The phone of this application, made on first use. */
    public AbtoPhone getAbtoPhone() {
        if (abtoPhone == null) {
            abtoPhone = new AbtoPhone();
        }
        return abtoPhone;
    }
}
