/*
 * Carries an account's credentials and profile together with per-level score arrays, and is the
 * type a UserLogin reply is converted into. Five high-score arrays, one per level, and five rank
 * arrays each start with three zeroed slots. The high-score arrays have getters and setters that
 * hand over the array reference itself, while the rank arrays have no accessors here.
 */
package ir.belnetec.Brain_pointer.Model;

public class User {

    /**
     * Three slots each, but the setters accept arrays of any length, so the length of 3 holds only
     * until a setter replaces an array.
     */
    private double[] levelOneHighScore = new double[3];
    private double[] levelTwoHighScore = new double[3];
    private double[] levelThreeHighScore = new double[3];
    private double[] levelFourHighScore = new double[3];
    private double[] levelFiveHighScore = new double[3];

    private double[] rank1 = new double[3];
    private double[] rank2 = new double[3];
    private double[] rank3 = new double[3];
    private double[] rank4 = new double[3];
    private double[] rank5 = new double[3];

    private String Username;

    private String Password;

    private String NewPassword;

    private String Name;

    private int Age;

    private int Gender;

    private int Education;

    /**
     * The loop writes 0 into all three slots of all ten arrays, so a freshly built User reports
     * zero for every score and rank.
     */
    public User() {
        for (int i = 0; i < 3; i++) {
            levelOneHighScore[i] = 0;
            levelTwoHighScore[i] = 0;
            levelThreeHighScore[i] = 0;
            levelFourHighScore[i] = 0;
            levelFiveHighScore[i] = 0;

            rank1[i] = 0;
            rank2[i] = 0;
            rank3[i] = 0;
            rank4[i] = 0;
            rank5[i] = 0;
        }
    }


    /**
     * Returns the live array, not a copy, so writing into it changes this User's stored scores.
     */
    public double[] getLevelOneHighScore() {
        return levelOneHighScore;
    }

    /**
     * Stores the caller's array by reference and allows null, after which the getter returns null
     * too.
     */
    public void setLevelOneHighScore(double[] levelOneHighScore) {
        this.levelOneHighScore = levelOneHighScore;
    }

    public double[] getLevelTwoHighScore() {
        return levelTwoHighScore;
    }

    public void setLevelTwoHighScore(double[] levelTwoHighScore) {
        this.levelTwoHighScore = levelTwoHighScore;
    }

    public double[] getLevelFourHighScore() {
        return levelFourHighScore;
    }

    public void setLevelFourHighScore(double[] levelFourHighScore) {
        this.levelFourHighScore = levelFourHighScore;
    }

    public double[] getLevelThreeHighScore() {
        return levelThreeHighScore;
    }

    public void setLevelThreeHighScore(double[] levelThreeHighScore) {
        this.levelThreeHighScore = levelThreeHighScore;
    }

    public double[] getLevelFiveHighScore() {
        return levelFiveHighScore;
    }

    public void setLevelFiveHighScore(double[] levelFiveHighScore) {
        this.levelFiveHighScore = levelFiveHighScore;
    }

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
