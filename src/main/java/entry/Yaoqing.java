/*
 * Plain data holder for three String fields, yq_name, yq_phone and yq_statue, plus an int
 * yq_money. Values are set by the four-argument constructor or setters and returned unchanged.
 */
package entry;

public class Yaoqing {
    private String yq_name;
    private String yq_phone;
    private String yq_statue;
    /**
     * Holds whole values only; no unit is fixed here.
     */
    private int yq_money;

    /**
     * The first three arguments are Strings in a fixed order, so swapping name and phone still
     * compiles.
     */
    public Yaoqing(String yq_name, String yq_phone, String yq_statue, int yq_money) {
        this.yq_name = yq_name;
        this.yq_phone = yq_phone;
        this.yq_statue = yq_statue;
        this.yq_money = yq_money;
    }

    public Yaoqing() {
    }

    public String getYq_name() {
        return yq_name;
    }

    public void setYq_name(String yq_name) {
        this.yq_name = yq_name;
    }

    public String getYq_phone() {
        return yq_phone;
    }

    public void setYq_phone(String yq_phone) {
        this.yq_phone = yq_phone;
    }

    public String getYq_statue() {
        return yq_statue;
    }

    public void setYq_statue(String yq_statue) {
        this.yq_statue = yq_statue;
    }

    public int getYq_money() {
        return yq_money;
    }

    public void setYq_money(int yq_money) {
        this.yq_money = yq_money;
    }
}
