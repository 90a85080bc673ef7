/*
 * Plain data holder pairing phonenum with a long money value and two separate time strings,
 * time_rq and time_sj. The constructor and setters store values as given, and the getters return
 * them unchanged.
 */
package entry;

public class Jyjl_qb {
    private String phonenum;
    /**
     * A long, so it holds whole values only; no unit or scale is fixed here.
     */
    private long money;
    private String time_rq;
    private String time_sj;

    public Jyjl_qb(String phonenum, long money, String time_rq, String time_sj) {
        this.phonenum = phonenum;
        this.money = money;
        this.time_rq = time_rq;
        this.time_sj = time_sj;
    }

    public Jyjl_qb() {
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public String getTime_rq() {
        return time_rq;
    }

    public void setTime_rq(String time_rq) {
        this.time_rq = time_rq;
    }

    public String getTime_sj() {
        return time_sj;
    }

    public void setTime_sj(String time_sj) {
        this.time_sj = time_sj;
    }
}
