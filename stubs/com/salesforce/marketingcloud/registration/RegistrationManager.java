/*
 * Stand-in for the Salesforce Marketing Cloud SDK's RegistrationManager (see
 * ../MarketingCloudSdk.java): the contact key is kept in memory and sent nowhere; the inbox is the
 * contact's.
 */
package com.salesforce.marketingcloud.registration;

public class RegistrationManager {
    private String contactKey;

    public String getContactKey() {
        return contactKey;
    }

    public Editor edit() {
        return new Editor();
    }

    public final class Editor {
        private String pendingContactKey;

        public Editor setContactKey(String contactKey) {
            pendingContactKey = contactKey;
            return this;
        }

        public boolean commit() {
            contactKey = pendingContactKey;
            return true;
        }
    }
}
