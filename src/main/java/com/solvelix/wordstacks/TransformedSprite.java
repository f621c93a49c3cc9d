/*
 * Attachment that places a texture region on a skeleton bone. computeCorners builds the rotated,
 * scaled quad around the sprite's own position, and it needs sprite set first. update then maps
 * that quad to world space through the slot's bone, derives world position, rotation and scale,
 * and takes color from skeleton and slot. Until computeCorners runs, localVertices stays zeroed
 * and every world corner lands on the bone's position. init forces type to 0 whatever value is
 * passed in.
 */
package com.solvelix.wordstacks;

class TransformedSprite extends NamedBuilder{

  float x,y,scaleX,scaleY,rotation,width,height;
  AtlasRegion sprite;
  float[] localVertices;
  float[] worldVertices;

  float worldX, worldY,depth,offsetX,offsetY;
  boolean inheritsParent;
  float colorR,colorG,colorB,alpha;
  boolean inheritsAlpha;
  float[] texCoords;

  public void update(Slot slot){
      // Must run before uploadTexCoords, which reads the worldVertices written here.
      this.transformVertices(slot);
      this.computePosition(slot);
      this.applyColor(slot);
      this.uploadTexCoords();
  }

  public void uploadTexCoords(){
    GeometryUtils.computeBoundingBox(worldVertices, texCoords);
  }

  /**
   * Color channels are the skeleton color times the slot's red, green and blue, and alpha is
   * skeleton alpha times the slot's alpha. When an inherit flag is set, the previous values are kept.
   */
  public void applyColor(Slot slot){

    if(!inheritsParent) {
      Skeleton skel = slot.skeleton;
      colorR = skel.red * slot.red;
      colorG = skel.green * slot.green;
      colorB = skel.blue * slot.blue;
    }
    if(!inheritsAlpha) {
      alpha = slot.skeleton.alpha * slot.alpha;
    }

  }

  /** Computes the four corners of the sprite and stores them in {@link #localVertices}. */
  public void computeCorners(){
    // Factors from the region's original size to the attachment's size; for example, width 100,
    // original width 50 and scaleX 2 give w = 4.
    float w = (width / sprite.getOriginalWidth() * scaleX);
    float h = (height / sprite.getOriginalHeight() * scaleY);
    // Half the scaled size back from the centre, then shifted by the region offset. With width
    // 100, scaleX 2, offsetX 5 and w 4, this gives x = -100 + 20 = -80.
    float x = -width / 2 * scaleX + sprite.getOffsetX() * w;
    float y = -height / 2 * scaleY + sprite.getOffsetY() * h;
    float x2 = x+(sprite.getWidth() * w);
    float y2 = y+(sprite.getHeight() * h);

    float cos = (float)Math.cos(rotation * Utils.DEG_TO_RAD);
    float sin = (float)Math.sin(rotation * Utils.DEG_TO_RAD);
    float localX = this.x;
    float localY = this.y;
    // Rotated edge components, with the sprite's own position added to the cosine terms
    float xCos = x * cos + localX;
    float xSin = x * sin;
    float yCos = y * cos + localY;
    float ySin = y * sin;
    float x2Cos = x2 * cos + localX;
    float x2Sin = x2 * sin;
    float y2Cos = cos * y2 + localY;
    float y2Sin = y2 * sin;
    float[] vertices = this.localVertices;
    // Corners in the order (x,y), (x,y2), (x2,y2), (x2,y), each mapped to (cos·px − sin·py, sin·px
    // + cos·py) and shifted by the sprite's x and y.
    vertices[0] = xCos - ySin;
    vertices[1] = yCos + xSin;
    vertices[2] = xCos - y2Sin;
    vertices[3] = xSin + y2Cos;
    vertices[4] = x2Cos - y2Sin;
    vertices[5] = y2Cos + x2Sin;
    vertices[6] = x2Cos - ySin;
    vertices[7] = yCos + x2Sin;
  }

  /**
   * Each corner becomes (m00·x + m01·y + worldX, m10·x + m11·y + worldY) using the bone's world
   * matrix.
   */
  public void transformVertices(Slot slot) {
    float[] objects = worldVertices;
    float[] vertices = localVertices;
    Bone bone = slot.bone;
    objects[0] = vertices[0] * bone.worldM00 + vertices[1] * bone.worldM01 + bone.worldX;
    objects[1] = vertices[0] * bone.worldM10 + vertices[1] * bone.worldM11 + bone.worldY;

    objects[2] = vertices[2] * bone.worldM00 + vertices[3] * bone.worldM01 + bone.worldX;
    objects[3] = vertices[2] * bone.worldM10 + vertices[3] * bone.worldM11 + bone.worldY;

    objects[4] = vertices[4] * bone.worldM00 + vertices[5] * bone.worldM01 + bone.worldX;
    objects[5] = vertices[4] * bone.worldM10 + vertices[5] * bone.worldM11 + bone.worldY;

    objects[6] = vertices[6] * bone.worldM00 + vertices[7] * bone.worldM01 + bone.worldX;
    objects[7] = vertices[6] * bone.worldM10 + vertices[7] * bone.worldM11 + bone.worldY;
  }

  /** Computes the world position, rotation and scale from the bone of the given slot. */
  public void computePosition(Slot slot) {
    Bone parent = slot.bone;
    worldX = parent.worldX+ parent.worldM00 * x+ parent.worldM01 * y;
    worldY = parent.worldY + parent.worldM10 * x + parent.worldM11 * y;
    // Sum of the bone's world rotation and the sprite's own rotation, for example 30 + 15 = 45.
    depth = parent.worldRotation + rotation;
    // Scales combine multiplicatively: parent 2 and own 1.5 give 3.
    offsetX = parent.worldScaleX * scaleX;
    offsetY = parent.worldScaleY * scaleY;
  }
  
  /**
   * named stores the given type, and it is then overwritten with 0. An empty name throws before
   * any field changes.
   */
  public final TransformedSprite init(String name, int type){
      super.named(name, type);
      this.type = 0;
      this.scaleX = 1.0F;
      this.scaleY = 1.0F;
      return this;
    }

  TransformedSprite(){
    this.x = this.y = this.scaleX = this.scaleY = this.rotation = this.width = this.height = 0.0F;
    this.sprite = null;
    // Eight floats, holding four (x, y) corners.
    this.localVertices = new float[8];
    this.worldVertices = new float[8];
    this.worldX = this.worldY = this.depth = this.offsetX = this.offsetY = 0.0F;
    this.inheritsParent = false;
    this.colorR = this.colorG = this.colorB = 0.0F;
    this.inheritsAlpha = false;
    this.alpha = 0.0F;
    this.texCoords = new float[8];
  }
}
