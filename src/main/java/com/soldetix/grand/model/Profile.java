/*
 * Groups a user's tags, phone, address, account and settings into one reply object. Only settings
 * can be read back through a getter; tags is a public field, and phone, address and account have
 * setters only.
 */
package com.soldetix.grand.model;

import java.util.ArrayList;

public class Profile extends Base {

    /**
     * Public and typed as ArrayList, so callers assign and read it directly; null until assigned.
     */
    public ArrayList<String> tags;

    private Phone phone;

    public Settings2 getSettings() {
        return settings;
    }

    private Address address;

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setPhone(Phone phone){
        this.phone = phone;
    }

    private Account account;

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Separate from the Settings2 that an Account holds; setting one does not update the other.
     */
    private Settings2 settings;

    public void setSettings(Settings2 settings) {
        this.settings = settings;
    }


    /**
     * street, city and zip are plain strings with setters only and no format check.
     */
    public static class Address {
        private String street;
        private String city;
        private String zip;

        public void setStreet(String street) {
            this.street = street;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }
    }

    public static class Phone {
        private String number;

        public void setNumber(String number) {
            this.number = number;
        }
    }


}
