/*
 * Collects optional share fields into a JSON object and an image URI list, then hands itself to a
 * launcher. Each setter writes one key and returns this for chaining. Images stay outside the JSON
 * because the launcher sends them as stream extras.
 */
package app.share;

import android.net.Uri;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareBuilder {
  /**
   * A key appears only after its setter runs, so a builder with no text fields serializes to "{}".
   */
  private JSONObject params = new JSONObject();
  /**
   * Stays null until setImages runs, and the launcher then grants no URI permissions.
   */
  private ArrayList<Uri> images;

  /**
   * 可选
   *
   * 游戏应用ID
   */
  public ShareBuilder setAppId(String appId) {
    try {
      this.params.put("app_id", appId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  /**
   * 可选
   *
   * 动态文字内容
   */
  public ShareBuilder setContents(String contents) {
    try {
      this.params.put("contents", contents);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  /**
   * 可选
   *
   * 动态文件内容
   */
  public ShareBuilder setImages(ArrayList<Uri> images) {
    // Keeps the caller's list itself, so later edits to it reach the shared intent.
    this.images = images;
    return this;
  }

  /**
   * 可选
   *
   * 动态分组ID
   */
  public ShareBuilder setGroupLabelId(String groupLabelId) {
    try {
      this.params.put("group_label_id", groupLabelId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  /**
   * 可选
   *
   * 主题标签ID
   */
  public ShareBuilder setHashtagIds(String hashtagIds) {
    try {
      this.params.put("hashtag_ids", hashtagIds);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  /**
   * 可选
   *
   * 动态标题
   */
  public ShareBuilder setTitle(String title) {
    try {
      this.params.put("title", title);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  public ShareLauncher build() {
    return new ShareLauncher(this);
  }

  public ArrayList<Uri> getImages() {
    return images;
  }

  public String toJson() {
    if (params == null) {
      return null;
    }

    return this.params.toString();
  }
}
