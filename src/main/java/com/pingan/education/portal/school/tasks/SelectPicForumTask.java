/*
 * Declares the request and response shapes for a web view task registered under the name
 * "selectPic_forum". The request carries a limit string, and the response holds a list of entity
 * records, each giving storage paths and URLs for a source image and its thumbnail. The task
 * itself only forwards the raw JSON and web view to BaseTask.
 */
package com.pingan.education.portal.school.tasks;

import com.pingan.education.webview.core.EWebView;
import com.pingan.education.webview.core.annotation.TaskConfig;
import com.pingan.education.webview.core.data.BaseTask;
import com.pingan.education.webview.core.data.ParamsIn;
import com.pingan.education.webview.core.data.ParamsOut;
import com.pingan.education.webview.core.data.TaskReq;

import java.util.List;

@TaskConfig(name = "selectPic_forum")
public class SelectPicForumTask extends BaseTask<TaskReq<SelectPicForumTask.Req>,SelectPicForumTask.Resp>{

    public SelectPicForumTask(String rawJson, EWebView webView)
    {
        super(rawJson, webView);
    }

    public static class Req extends ParamsIn
    {
        /**
         * Kept as a string exactly as given; nothing here parses or checks it.
         */
        public String limit;
    }
    public static class Resp extends ParamsOut
    {
        public List<entity> list;


        public List<entity> getList() {
            return list;
        }

        public void setList(List<entity> list) {
            this.list = list;
        }

        public void setData(List<entity> datas)
        {

        }
        /**
         * Resp has only this constructor, so code creating one must supply the list, which may be
         * null.
         */
        public Resp(List<entity> list) {
            this.list = list;
        }
    }

    public static class entity{
        public String imagePath;//(string):源图存储地址
        public String imageUrl;//（string）：源图url
        public String thumbnailPath;//(string):缩略图存储地址
        public String thumbnailUrl;//（string）：缩略图url


    }

}
