package com.zalsalia.fireworksconvergence.tv.export.model;

/**
 * A brand picture from fengcairongyu.php: its class name (企业荣誉 or 企业风采), its URL and the
 * local path of the downloaded image.
 */
public class BrandPublicity {
    int id;
    String aclass_name;
    String url;
    String imagePath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAclass_name() {
        return aclass_name;
    }

    public void setAclass_name(String aclass_name) {
        this.aclass_name = aclass_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
