/*
 * Holds a user's account and profile values as a Realm-persisted object, with the same fields that
 * the login, register and profile requests in RestServices send.
 */
package ir.belnetec.Brain_pointer.Model;

import io.realm.RealmObject;

public class DatabaseUser extends RealmObject {

    private String Username;

    private String Password;

    /**
     * Mirrors the NewPassword form field of RestServices.UserProfile; nothing here copies it into
     * Password.
     */
    private String NewPassword;

    private String Name;

    private int Age;

    /**
     * Gender, Age and Education are ints, matching the int form fields of the register and profile
     * requests.
     */
    private int Gender;

    private int Education;

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public int getEducation() {
        return Education;
    }

    public void setEducation(int education) {
        Education = education;
    }
}
