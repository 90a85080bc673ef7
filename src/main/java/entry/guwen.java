/*
 * Mutable bean for one financial adviser: five String fields, each with a getter and setter, no
 * validation, and null for any field that was never set.
 */
package entry;

/**
 * 理财顾问
 */
public class guwen {
    private String name;//姓名
    private String companyName;//公司
    private String experience;//从业经验
    /**
     * Stored as text, so leading zeros and any formatting characters are kept; nothing here checks
     * its shape.
     */
    private String mobile;//手机号
    private String headPic;//头像地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
