/*
 * Holds one image record: identifiers, the target it belongs to, path and URL, thumbnail data, a
 * thumbnail flag, type and size. The string getters pass each stored value through
 * StringTool.getNoNullString instead of returning the field directly. The int and boolean getters
 * and every setter read or write the raw field.
 */
package com.jalrirex.culture.model;

import com.jalrirex.model.BaseBean;
import com.evnoto.util.StringTool;

public class ImageModel extends BaseBean {
  private int id;
  private String target;
  private String targetId;
  private String uniqueid;
  private String path;
  private String url;
  /**缩略图**/
  private int thumbId;
  private String thumb;
  private String thumbUrl;
  /**是否是缩略图**/
  private boolean isThumb;
  /****图片类型*****/
  private String type;
  /****图片大小******/
  private int size;



  public String getThumbUrl() {
    return StringTool.getNoNullString(thumbUrl);
  }

  public void setThumbUrl(String thumbUrl) {
    this.thumbUrl = thumbUrl;
  }


  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getTarget() {
    return StringTool.getNoNullString(target);
  }

  public void setTarget(String target) {
    this.target = target;
  }

  public String getTargetId() {
    return StringTool.getNoNullString(targetId);
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public String getUniqueid() {
    return StringTool.getNoNullString(uniqueid);
  }

  public void setUniqueid(String uniqueid) {
    this.uniqueid = uniqueid;
  }

  public String getPath() {
    return StringTool.getNoNullString(path);
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getUrl() {
    return StringTool.getNoNullString(url);
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public int getThumbId() {
    return thumbId;
  }

  public void setThumbId(int thumbId) {
    this.thumbId = thumbId;
  }

  public String getThumb() {
    return StringTool.getNoNullString(thumb);
  }

  public void setThumb(String thumb) {
    this.thumb = thumb;
  }

  public boolean isThumb() {
    return isThumb;
  }

  /**
   * isThumb and setThumb(boolean) read and write the flag, while getThumb and setThumb(String)
   * handle the thumb string. The two setThumb overloads are chosen by argument type, so a literal
   * null goes to the String one.
   */
  public void setThumb(boolean thumb) {
    isThumb = thumb;
  }

  public String getType() {
    return StringTool.getNoNullString(type);
  }

  public void setType(String type) {
    this.type = type;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }
}
