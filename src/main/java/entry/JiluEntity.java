/*
 * Plain data holder for five String fields: nianyue, yueri, time, much and status. They are set by
 * the constructor in that order or by setters, and returned unchanged, with no parsing, formatting
 * or validation.
 */
package entry;

public class JiluEntity {
    private String nianyue;
    private String yueri;
    private String time;
    private String much;
    private String status;//提现/金额/审核中

    public JiluEntity() {
    }

    /**
     * All five arguments are positional Strings, so passing two of them in swapped order still
     * compiles and is stored silently.
     */
    public JiluEntity(String nianyue, String yueri, String time, String much, String status) {
        this.nianyue = nianyue;
        this.yueri = yueri;
        this.time = time;
        this.much = much;
        this.status = status;
    }

    public String getNianyue() {
        return nianyue;
    }

    public void setNianyue(String nianyue) {
        this.nianyue = nianyue;
    }

    public String getYueri() {
        return yueri;
    }

    public void setYueri(String yueri) {
        this.yueri = yueri;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMuch() {
        return much;
    }

    public void setMuch(String much) {
        this.much = much;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
