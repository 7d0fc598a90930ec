// Stand-in for ArcGIS Runtime's UserCredential (the SDK is not served): a user name and password.
package com.esri.arcgisruntime.security;

public class UserCredential {
    private final String username;
    private final String password;

    public UserCredential(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
