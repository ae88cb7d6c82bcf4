/*
 * Holds the signed-in user's credentials, profile fields and record array as one Serializable
 * object. The constructor sets only the login flag and credentials, so name, gender and age stay 0
 * or null until their setters run, and the record array stays null until newR or setR runs.
 */
package ir.belnetec.Brain_pointer;

import ir.belnetec.Brain_pointer.Model.RecordModal;

import java.io.Serializable;

/**
 * The logged-in user and their records, kept in the "login_mode" file between starts.
 */
public class LoginState implements Serializable {

    private boolean login;
    private String username;
    private String password;
    private String name;
    private int gender;
    private int age;
    private RecordModal[] r;

    public LoginState(boolean login, String username, String password) {
        this.login = login;
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Replaces any existing records with an array of size null slots that the caller must fill; a
     * negative size throws.
     */
    public void newR(int size) {
        r = new RecordModal[size];
    }

    public RecordModal[] getR() {
        return r;
    }

    public void setR(RecordModal[] r) {
        this.r = r;
    }
}
