/*
 * Plain holder for a validation reply: whether image validation is needed, JavaScript content and
 * a result flag, with accessors and a log string.
 */
package com.store.devin.entity;

public class ValidateResponseVo {

    private boolean imageValidateNeeded;
    private String jsContent;
    private boolean result;

    public boolean isImageValidateNeeded() {
        return imageValidateNeeded;
    }

    public void setImageValidateNeeded(boolean imageValidateNeeded) {
        this.imageValidateNeeded = imageValidateNeeded;
    }

    public String getJsContent() {
        return jsContent;
    }

    public void setJsContent(String jsContent) {
        this.jsContent = jsContent;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * The log string wraps jsContent in single quotes, so a null value prints as 'null' inside
     * them; both flags read false until set.
     */
    @Override
    public String toString() {
        return "ValidateResponseVo{" +
                "imageValidateNeeded=" + imageValidateNeeded +
                ", jsContent='" + jsContent + '\'' +
                ", result=" + result +
                '}';
    }
}
