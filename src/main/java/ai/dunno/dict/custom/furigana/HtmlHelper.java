/*
 * Builds the HTML for a news article by filling placeholders in a template read once from app
 * assets, taking colors from the night-mode preference and sizes from the saved font size.
 * stringContentNews fills the template, then convertHtmlContentBasic rewrites exam-level classes
 * and protocol-relative images. Preferences are read on every build, so changes apply on the next
 * call.
 */
package ai.dunno.dict.custom.furigana;

import ai.dunno.dict.utils.StringHelper;
import ai.dunno.dict.utils.app.PrefHelper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

public class HtmlHelper {

    private final PrefHelper prefHelper;

    private static final String rubyColor = "#6D6D6D";
    private static final String rubyColorNight = "#F9F9F9";
    private static final String linkColor = "#387ef5";
    private static final String linkColorNight = "#F7A033";
    private static final String titleColor = "rgba(0,0,0,.91)";
    private static final String titleColorNight = "rgba(255,255,255,.91)";
    private static final String bodyColor = "rgba(0,0,0,.81)";
    private static final String bodyColorNight = "rgba(255,255,255,.81)";
    private static final String backgroundColorTextarea ="rgba(255,255,255,1)" ;
    private static final String backgroundColorTextareaNight ="rgba(255,255,255,.81)" ;
    private static final String dateColor = "rgba(0,0,0,.71)";
    private static final String dateColorNight = "rgba(255,255,255,.71)";

    private String getRubyColor(){
        return (prefHelper.isNightMode()) ? rubyColorNight : rubyColor;
    }
    private String getLinkColor(){
        return (prefHelper.isNightMode()) ? linkColorNight : linkColor;
    }
    private String getTitleColor(){
        return (prefHelper.isNightMode()) ? titleColorNight : titleColor;
    }
    private String getBodyColor(){
        return (prefHelper.isNightMode()) ? bodyColorNight : bodyColor;
    }
    private String getBackgroundColorTextarea(){
        return (prefHelper.isNightMode()) ? backgroundColorTextareaNight : backgroundColorTextarea;
    }
    private String getDateColor(){
        return (prefHelper.isNightMode()) ? dateColorNight : dateColor;
    }

    /**
     * Stays empty if the asset read fails, and every page built from it then comes out empty too.
     */
    private String newsContentHtml = "";

    public HtmlHelper(Context context) {
        this.prefHelper = new PrefHelper(context);
        getNewsHtmlString(context);
    }

    private void getNewsHtmlString(Context context) {
        try {
            String filePath;
            // API levels above 25 get the main template; 25 and below get the separate template
            // variant.
            if (Build.VERSION.SDK_INT > 25){
                filePath = "WebViewFurigana/news_content.html";
            }else{
                filePath = "WebViewFurigana/news_content_lolipop.html";
            }
            newsContentHtml = StringHelper.Companion.getStringFromAsset(context, filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String stringContentNews(String newsTitle, String reporter, String publishDate,
                                    String imagePath, String videoPath, String sourceTitle, String sourceUrl) {

        int fontSize = prefHelper.getFontSize();
        // Title text is 8 larger than body text, and dates and source 2 larger, e.g. font size 16
        // gives 24 and 18.
        int titleFontSize = fontSize + 8;
        String imageOrVideo = "";

        // A non-empty video path wins over the image; when imagePath is null the poster attribute
        // gets the literal text null.
        if (videoPath != null && !videoPath.isEmpty()) {
            imageOrVideo = "<video id=\"videoOrImg\" width=\"100%\" controls " +
                    "onplay=\"onPlayVideo()\" onpause=\"onPauseVideo()\" poster=\"" + (imagePath == null ? "null" : TextUtils.htmlEncode(imagePath)) + "\">\n" +
                    "<source src=\"" + TextUtils.htmlEncode(videoPath) + "\">\n" + "</video>";
        } else if (imagePath != null && !imagePath.isEmpty()) {
            imageOrVideo = "<img id=\"videoOrImg\" src=\"" + TextUtils.htmlEncode(imagePath) + "\" width=\"100%\">";
        }

        // Defaulting null source fields keeps the encoding calls fed with strings, and makes a
        // null URL count as empty in the check below.
        if (sourceUrl == null) {
            sourceUrl = "";
        }
        if (sourceTitle == null) {
            sourceTitle = "EASY ENGLISH";
        }

        String sourceNewsDetail = "<div class=\"news-source\">Source：<a href=\"" + TextUtils.htmlEncode(sourceUrl) + "\" target=\"blank\">" + TextUtils.htmlEncode(sourceTitle) + "</a></div>";

        // newsTitle and publishDate must be non-null here; with no title, date or source URL the
        // source line becomes two line breaks.
        if (newsTitle.isEmpty() && publishDate.isEmpty() && sourceUrl.isEmpty()) {
            sourceNewsDetail = "<br><br>";
        }

        // The title and media markup go in unencoded, while reporter, date and source text are
        // HTML-encoded first.
        String html = newsContentHtml.replace("<titlenew>", newsTitle);
        html = html.replace("<myLetterSpacing>", "1");
        html = html.replace("<pubdate>", TextUtils.htmlEncode(publishDate));
        html = html.replace("<imageorvideo>", imageOrVideo);
        html = html.replace("<nguyenthelinh>", TextUtils.htmlEncode(reporter));
        html = html.replace("<sourcenews>", sourceNewsDetail);
        // replaceAll reads each placeholder as a regex, which matches literally since they hold
        // only letters and angle brackets; the values hold no $ or backslash, so they go in
        // unchanged.
        html = html.replaceAll("<dateColor>", getDateColor());
        html = html.replaceAll("<dateFontSize>", String.valueOf(fontSize + 2));
        html = html.replaceAll("<myFontSize>", String.valueOf(titleFontSize));
        html = html.replaceAll("<sourceFontSize>", String.valueOf(fontSize + 2));
        html = html.replaceAll("<bodyColor>", getBodyColor());
        html = html.replaceAll("<linkColor>", getLinkColor());
        html = html.replaceAll("<rubyColor>", getRubyColor());

        return convertHtmlContentBasic(html);
    }

    public String convertHtmlContentBasic(String rawHtml) {
        // The assembled pattern matches a class attribute holding toeic-N, with optional ielts,
        // toefl or toeic classes before and after it; group 3 captures the TOEIC digit, so
        // class="ielts-5 toeic-3" becomes class="wordlvl-3". Attributes without a toeic class, or
        // mixing in other class names, are left untouched.
        String regex = "class=\"((toeic-\\d|ielts-\\d|toefl-\\d)\\s)*?";
        String[] levels = {"toeic-(\\d)", "ielts-(\\d)", "toefl-(\\d)"};
        String levelRegex = levels[0]; // Get toeic level!
        String regexEnd = "(\\s(toeic-\\d|ielts-\\d|toefl-\\d))*?\"";
        StringBuilder regexLevelBuilder = new StringBuilder(regex);
        regexLevelBuilder.append(levelRegex);
        regexLevelBuilder.append(regexEnd);
        regex = regexLevelBuilder.toString();

        String replaceHtmlExamDict = rawHtml.replaceAll(regex, "class=\"wordlvl-$3\"");

        // remove figures holding protocol-relative images
        replaceHtmlExamDict = replaceHtmlExamDict.replaceAll("<figure class=\"image.*?\".*?>(.*?)<img src=\"//(.+?)\".*?>(.*?)</figure>",
                "");
        // give remaining protocol-relative images an http scheme
        return replaceHtmlExamDict.replaceAll("<img(.*?)src=\"//(.+?)\".*?>",
                "<img$1src=\"http://$2\">");
    }
}
