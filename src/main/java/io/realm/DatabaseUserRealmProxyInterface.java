/*
 * Declares paired realmGet$ and realmSet$ accessors for a stored user: the int fields Age,
 * Education and Gender, and the String fields Name, NewPassword, Password and Username. Each
 * getter has a matching setter.
 */
package io.realm;

public interface DatabaseUserRealmProxyInterface {
    public int realmGet$Age();
    public int realmGet$Education();
    public int realmGet$Gender();
    public String realmGet$Name();
    public String realmGet$NewPassword();
    public String realmGet$Password();
    public String realmGet$Username();
    public void realmSet$Age(int value);
    public void realmSet$Education(int value);
    public void realmSet$Gender(int value);
    public void realmSet$Name(String value);
    public void realmSet$NewPassword(String value);
    public void realmSet$Password(String value);
    public void realmSet$Username(String value);
}
