/*
 * Picture upload options that add a title and a source flag to the storage and crop settings.
 */
package com.cyrotia.cqfleet.webview.data;

import com.cyrotia.cqfleet.util.MyTextUtils;

public class UploadPicData extends PicComData {

    private String title;

    private int no_pic; // 是否提供获取图片的来源

    /**
     * The field's default of 0 also counts as having a picture source.
     */
    public boolean hasPic() {
        return no_pic == 0;
    }

    /**
     * 若站点没有返回 title ,默认返回 上传图片
     */
    public String getTitle() {
        return MyTextUtils.isEmpty(title) ? "上传图片" : title;
    }
}
