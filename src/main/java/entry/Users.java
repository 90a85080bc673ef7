/*
 * Wraps one mutable int login flag, which is set through the constructor or setFlag and read back
 * unchanged.
 */
package entry;

/**
 * 登录标识：0 未登录，1 已登录（Activity_Xgmm_wj 另用 2 表示忘记密码）。
 */
public class Users {
    private int flag;

    public Users(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
