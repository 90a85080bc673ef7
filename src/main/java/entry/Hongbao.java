/*
 * Plain data holder for a long number and two strings, timelimit and name, stored by the
 * constructor or setters and returned unchanged. The no-arg constructor leaves number at 0 and
 * both strings null.
 */
package entry;

public class Hongbao {
    private long number;
    private String timelimit;
    private String name;

    public Hongbao() {
    }

    public Hongbao(long number, String timelimit, String name) {
        this.number = number;
        this.timelimit = timelimit;
        this.name = name;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public String getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
