package ir.belnetec.Brain_pointer.Model;

/**
 * A line y = M·x + B; a vertical one has M = +infinity and B = its x.
 */
public class Line {

    private double M;
    private double B;

    public double getM() {
        return M;
    }

    public void setM(double m) {
        M = m;
    }

    public double getB() {
        return B;
    }

    public void setB(double b) {
        B = b;
    }
}
