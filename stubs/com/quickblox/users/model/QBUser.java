// Stand-in for the QuickBlox SDK's user.
package com.quickblox.users.model;

public class QBUser {
    public String login, password;

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
