/*
 * Mutable bean for one financing product record: scalar fields for identity, amounts, term, rate
 * and status, plus a list of Pics for its images. Every field except bidCount has a getter and a
 * setter; bidCount can only be written. Nothing here validates or defaults a field beyond Java's
 * own defaults, so a record whose setter was never called reports 0, 0.0, 0L or null for that
 * field.
 */
package entry;

import java.util.ArrayList;

/**
 * 理财产品(接口financing_target_findby_position返回的一条记录)
 */
public class financing {
    private String id;//产品编号
    private String name;//产品名字
    /**
     * Kept as a free String; nothing in this class limits it to the two values named in the
     * comment.
     */
    private String type;//产品类型 CPB或SCB
    /**
     * Amounts that may be fractional are double, while the per-bid limit and the minimum below are
     * int, so those two cannot hold fractions.
     */
    private double collectAmount;//募集总额
    private double finishAmount;//已达成额度
    private int period;//期限
    private int limitAmount;//单笔封顶额度
    private int bidCount;//投标次数
    private int minAmount;//最低投资额
    private double annualizedRates;//年化利率
    private String cashMark;//提现标识
    private String description;//项目描述
    private String picsDescription;//图片正文描述
    private String interestWay;//计息方式
    private String status;//项目状态
    /**
     * Both dates are raw long values; this class does no conversion and does not check that begin
     * comes before end.
     */
    private long beginDate;//购买起息日期
    private long endDate;//购买截止日期
    private ArrayList<Pics> pics;//项目图片集列表

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getCollectAmount() {
        return collectAmount;
    }

    public void setCollectAmount(double collectAmount) {
        this.collectAmount = collectAmount;
    }

    public double getFinishAmount() {
        return finishAmount;
    }

    public void setFinishAmount(double finishAmount) {
        this.finishAmount = finishAmount;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(int limitAmount) {
        this.limitAmount = limitAmount;
    }

    /**
     * bidCount has only this setter, so code outside the class cannot read it back through this
     * type.
     */
    public void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public double getAnnualizedRates() {
        return annualizedRates;
    }

    public void setAnnualizedRates(double annualizedRates) {
        this.annualizedRates = annualizedRates;
    }

    public String getCashMark() {
        return cashMark;
    }

    public void setCashMark(String cashMark) {
        this.cashMark = cashMark;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicsDescription() {
        return picsDescription;
    }

    public void setPicsDescription(String picsDescription) {
        this.picsDescription = picsDescription;
    }

    public String getInterestWay() {
        return interestWay;
    }

    public void setInterestWay(String interestWay) {
        this.interestWay = interestWay;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes to it is seen by
     * every holder of this record.
     */
    public ArrayList<Pics> getPics() {
        return pics;
    }

    /**
     * Keeps the given reference as it is; if the argument is null, getPics then returns null.
     */
    public void setPics(ArrayList<Pics> pics) {
        this.pics = pics;
    }
}
