/*
 * Plain data holder pairing a timelimit string with a double zrshouyi. The no-arg constructor
 * leaves them null and 0.0, and the two-argument constructor sets both.
 */
package entry;

public class Shouyi {
    private String timelimit;
    private double zrshouyi;

    public String getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }



    public double getZrshouyi() {
        return zrshouyi;
    }

    public void setZrshouyi(double zrshouyi) {
        this.zrshouyi = zrshouyi;
    }

    public Shouyi() {
    }

    public Shouyi(String timelimit, double zrshouyi) {
        this.timelimit = timelimit;
        this.zrshouyi = zrshouyi;
    }
}
