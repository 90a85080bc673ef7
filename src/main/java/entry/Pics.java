/*
 * Value holder for one image record. A product gallery image uses only path, while a home carousel
 * entry sets shouye_tupian, href and target. Of the four fields, only path has a getter.
 */
package entry;

/**
 * 图片: 产品的图片集(path)或首页轮播图(shouye_tupian, href, target)
 */
public class Pics {
    private String path;//产品图片地址
    private String shouye_tupian;//轮播图地址
    private String href;//轮播图点击打开的链接
    private String target;//链接打开方式

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShouye_tupian(String shouye_tupian) {
        this.shouye_tupian = shouye_tupian;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
