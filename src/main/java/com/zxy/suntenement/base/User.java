/*
 * Wraps a single User_Item under user, which is null until it is set.
 */
package com.zxy.suntenement.base;

public class User {

    private User_Item user;

    public User_Item getUser() {
        return user;
    }

    public void setUser(User_Item user) {
        this.user = user;
    }
}
