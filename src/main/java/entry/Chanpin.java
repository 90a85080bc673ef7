/*
 * Plain data holder for one record. Two constructors fill most fields in a single call, a no-arg
 * constructor leaves every field at its default, and the getters and setters read or replace
 * single fields with no checks or derived values. Fields have package access, so other classes in
 * the entry package can read or change them directly and bypass the accessors.
 */
package entry;

import java.util.ArrayList;

public class Chanpin {
    String mc;//产品名字
    double lilv;//利率
    /**
     * Stored as a String while the related amounts are doubles; this class never converts or
     * compares them.
     */
    String bj;//本金  能投一共多少钱
    double collectAmount;//已投多少钱
    int pic;//图片
    /**
     * Stored as given; it is not computed from bj, collectAmount or finishAmount.
     */
    int balance;//余额
    int time;//时间限制
    /**
     * No constructor sets id, so it stays null until setId is called.
     */
    String id;
    double finishAmount;//已达成额度
    int limitAmount;//单笔封顶额度
    /**
     * Both dates are plain long values; nothing here fixes their unit or checks that beginDate is
     * not after endDate.
     */
    long beginDate;//购买起息日期
    long endDate;//购买截止日期
    String status;//项目状态   抢购中，敬请期待，已结束
    /**
     * Only the longer constructor and setPics assign this list. The reference is stored as is, so
     * later changes to the caller's list show up here.
     */
    ArrayList<Pics> pics;//项目图片集列表
    String description;//项目描述
    int minAmount;//最低投资额
    String cashMark;//提现标识
    String picsDescription;//图片正文描述
    String interestWay;//计息方式
    public int getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(int limitAmount) {
        this.limitAmount = limitAmount;
    }


    /**
     * Fills every field except id.
     */
    public Chanpin(String mc, double lilv, String bj, double collectAmount, int pic, int balance, int time,double finishAmount,int limitAmount,String status,long beginDate,long endDate,String description,ArrayList<Pics> pics,int minAmount,String cashMark,String picsDescription,String interestWay) {
        this.mc = mc;
        this.lilv = lilv;
        this.bj = bj;
        this.collectAmount=collectAmount;
        this.pic = pic;
        this.balance = balance;
        this.time = time;
        this.finishAmount=finishAmount;
        this.limitAmount=limitAmount;
        this.status=status;
        this.beginDate=beginDate;
        this.endDate=endDate;
        this.pics=pics;
        this.description=description;
        this.minAmount=minAmount;
        this.cashMark=cashMark;
        this.picsDescription=picsDescription;
        this.interestWay=interestWay;
    }
    /**
     * Like the longer constructor but without status, beginDate, endDate and pics, which keep null
     * or 0. For example, getStatus() then returns null and getBeginDate() returns 0.
     */
    public Chanpin(String mc, double lilv, String bj, double collectAmount, int pic, int balance, int time,double finishAmount, int limitAmount,String description,int minAmount,String cashMark,String picsDescription,String interestWay) {
        this.mc = mc;
        this.lilv = lilv;
        this.bj = bj;
        this.collectAmount=collectAmount;
        this.pic = pic;
        this.balance = balance;
        this.time = time;
        this.finishAmount=finishAmount;
        this.limitAmount=limitAmount;
        this.description=description;
        this.minAmount=minAmount;
        this.cashMark=cashMark;
        this.picsDescription=picsDescription;
        this.interestWay=interestWay;
    }
    public String getInterestWay() {
        return interestWay;
    }

    public void setInterestWay(String interestWay) {
        this.interestWay = interestWay;
    }

    public String getPicsDescription() {
        return picsDescription;
    }

    public void setPicsDescription(String picsDescription) {
        this.picsDescription = picsDescription;
    }

    public String getCashMark() {
        return cashMark;
    }

    public void setCashMark(String cashMark) {
        this.cashMark = cashMark;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Pics> getPics() {
        return pics;
    }

    public void setPics(ArrayList<Pics> pics) {
        this.pics = pics;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getFinishAmount() {
        return finishAmount;
    }

    public void setFinishAmount(double finishAmount) {
        this.finishAmount = finishAmount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    /**
     * Leaves every field at its default, to be filled through setters.
     */
    public Chanpin() {
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public double getLilv() {
        return lilv;
    }

    public void setLilv(double lilv) {
        this.lilv = lilv;
    }

    public String getBj() {
        return bj;
    }

    public void setBj(String bj) {
        this.bj = bj;
    }

    public double getCollectAmount() {
        return collectAmount;
    }

    public void setCollectAmount(double collectAmount) {
        this.collectAmount = collectAmount;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

}
