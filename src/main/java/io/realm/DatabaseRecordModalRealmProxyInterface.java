/*
 * Declares paired realmGet$ and realmSet$ accessors for a stored record: a String DateTime, a
 * double Score, a boolean IsSend and the int fields Duration, Level, Mode, Rank, SameCount and
 * ShapeCount. Each getter has a setter that takes the same type.
 */
package io.realm;

public interface DatabaseRecordModalRealmProxyInterface {
    public String realmGet$DateTime();
    public int realmGet$Duration();
    public boolean realmGet$IsSend();
    public int realmGet$Level();
    public int realmGet$Mode();
    public int realmGet$Rank();
    public int realmGet$SameCount();
    public double realmGet$Score();
    public int realmGet$ShapeCount();
    public void realmSet$DateTime(String value);
    public void realmSet$Duration(int value);
    public void realmSet$IsSend(boolean value);
    public void realmSet$Level(int value);
    public void realmSet$Mode(int value);
    public void realmSet$Rank(int value);
    public void realmSet$SameCount(int value);
    public void realmSet$Score(double value);
    public void realmSet$ShapeCount(int value);
}
