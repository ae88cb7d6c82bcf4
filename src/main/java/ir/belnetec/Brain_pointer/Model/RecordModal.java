/*
 * One game record as returned in the list from RestServices.UserRecords, with the same eight
 * values as DatabaseRecordModal but without the IsSend flag and without being a Realm object.
 * Implementing Serializable lets an instance, or a list of them, go through Java serialization.
 */
package ir.belnetec.Brain_pointer.Model;

import java.io.Serializable;

public class RecordModal implements Serializable{

    /**
     * Score is the only fractional value; the counts, duration, rank, mode and level are whole
     * numbers, and DateTime stays as the received text.
     */
    private double Score;
    private int ShapeCount;
    private int SameCount;
    private int Duration;
    private String DateTime;
    private int Rank;
    private int Mode;
    private int Level;

    public double getScore() {
        return Score;
    }

    public void setScore(double score) {
        Score = score;
    }

    public int getShapeCount() {
        return ShapeCount;
    }

    public void setShapeCount(int shapeCount) {
        ShapeCount = shapeCount;
    }

    public int getSameCount() {
        return SameCount;
    }

    public void setSameCount(int sameCount) {
        SameCount = sameCount;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int duration) {
        Duration = duration;
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public int getMode() {
        return Mode;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }
}
