/*
 * Mirrors a native user record one field at a time: each get/set pair reads or writes one native
 * member. Strings and ints cross JNI by value, while the vector members come back as non-owning
 * views. Unlike the request classes, this class has no base type and holds both the ownership flag
 * and the pointer itself. Objects made by the no-argument or copying constructors own their native
 * memory; the (pointer, flag) constructor follows the flag it is given.
 */
package com.velrora.world;

public class VelroraWorldUser {
   /**
    * True when delete must free the native user; it is cleared just before freeing so the free
    * happens at most once.
    */
   protected boolean swigCMemOwn;
   /**
    * The native address, set to zero once deleted, after which getCPtr reports 0.
    */
   private long swigCPtr;

   public VelroraWorldUser(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
   }

   public static long getCPtr(VelroraWorldUser obj) {
      return obj == null?0L:obj.swigCPtr;
   }

   protected void finalize() {
      this.delete();
   }

   /**
    * Frees the native user only when owned, then zeroes the pointer so later calls do nothing;
    * there is no base class to forward to.
    */
   public synchronized void delete() {
      if(this.swigCPtr != 0L) {
         if(this.swigCMemOwn) {
            this.swigCMemOwn = false;
            AS_velroraWorldClientJNI.delete_VelroraWorldUser(this.swigCPtr);
         }

         this.swigCPtr = 0L;
      }

   }

   public void setUid(String value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_uid_set(this.swigCPtr, this, value);
   }

   public String getUid() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_uid_get(this.swigCPtr, this);
   }

   public void setGroups(VelroraWorldGroupVector value) {
      // Both the vector's pointer and the Java object are passed, which keeps the object reachable
      // during the native call; a null vector becomes pointer 0 through getCPtr.
      AS_velroraWorldClientJNI.VelroraWorldUser_groups_set(this.swigCPtr, this, VelroraWorldGroupVector.getCPtr(value), value);
   }

   public VelroraWorldGroupVector getGroups() {
      // The result is wrapped without ownership, so deleting the returned vector frees nothing; a
      // zero pointer yields null instead of an empty wrapper.
      long cPtr = AS_velroraWorldClientJNI.VelroraWorldUser_groups_get(this.swigCPtr, this);
      return cPtr == 0L?null:new VelroraWorldGroupVector(cPtr, false);
   }

   public void setBadges(VelroraWorldBadgeVector value) {
      // Uses the same pointer-plus-object handoff as setGroups.
      AS_velroraWorldClientJNI.VelroraWorldUser_badges_set(this.swigCPtr, this, VelroraWorldBadgeVector.getCPtr(value), value);
   }

   public VelroraWorldBadgeVector getBadges() {
      // A non-owning view like getGroups: null when native returns 0, and deleting it frees
      // nothing.
      long cPtr = AS_velroraWorldClientJNI.VelroraWorldUser_badges_get(this.swigCPtr, this);
      return cPtr == 0L?null:new VelroraWorldBadgeVector(cPtr, false);
   }

   public void setMail(String value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_mail_set(this.swigCPtr, this, value);
   }

   public String getMail() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_mail_get(this.swigCPtr, this);
   }

   public void setCreationTime(String value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_creationTime_set(this.swigCPtr, this, value);
   }

   public String getCreationTime() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_creationTime_get(this.swigCPtr, this);
   }

   public void setState(String value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_state_set(this.swigCPtr, this, value);
   }

   public String getState() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_state_get(this.swigCPtr, this);
   }

   public void setAuthorImageURL(String value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_authorImageURL_set(this.swigCPtr, this, value);
   }

   public String getAuthorImageURL() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_authorImageURL_get(this.swigCPtr, this);
   }

   public void setGender(String value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_gender_set(this.swigCPtr, this, value);
   }

   public String getGender() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_gender_get(this.swigCPtr, this);
   }

   public void setBirthday(String value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_birthday_set(this.swigCPtr, this, value);
   }

   public String getBirthday() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_birthday_get(this.swigCPtr, this);
   }

   public void setAddress(String value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_address_set(this.swigCPtr, this, value);
   }

   public String getAddress() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_address_get(this.swigCPtr, this);
   }

   public void setName(String value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_name_set(this.swigCPtr, this, value);
   }

   public String getName() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_name_get(this.swigCPtr, this);
   }

   public void setCity(String value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_city_set(this.swigCPtr, this, value);
   }

   public String getCity() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_city_get(this.swigCPtr, this);
   }

   public void setCountry(String value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_country_set(this.swigCPtr, this, value);
   }

   public String getCountry() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_country_get(this.swigCPtr, this);
   }

   public void setFederalState(String value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_federalState_set(this.swigCPtr, this, value);
   }

   public String getFederalState() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_federalState_get(this.swigCPtr, this);
   }

   public void setPhone(String value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_phone_set(this.swigCPtr, this, value);
   }

   public String getPhone() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_phone_get(this.swigCPtr, this);
   }

   /**
    * Score, rank, ratings and comments are plain ints copied by value on each get and set.
    */
   public void setScore(int value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_score_set(this.swigCPtr, this, value);
   }

   public int getScore() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_score_get(this.swigCPtr, this);
   }

   public void setRank(int value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_rank_set(this.swigCPtr, this, value);
   }

   public int getRank() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_rank_get(this.swigCPtr, this);
   }

   public void setRatings(int value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_ratings_set(this.swigCPtr, this, value);
   }

   public int getRatings() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_ratings_get(this.swigCPtr, this);
   }

   public void setComments(int value) {
      AS_velroraWorldClientJNI.VelroraWorldUser_comments_set(this.swigCPtr, this, value);
   }

   public int getComments() {
      return AS_velroraWorldClientJNI.VelroraWorldUser_comments_get(this.swigCPtr, this);
   }

   public void setChannels(VelroraWorldChannelVector value) {
      // Uses the same pointer-plus-object handoff as setGroups, so a null value becomes pointer 0.
      AS_velroraWorldClientJNI.VelroraWorldUser_channels_set(this.swigCPtr, this, VelroraWorldChannelVector.getCPtr(value), value);
   }

   public VelroraWorldChannelVector getChannels() {
      // A non-owning view of the native channel vector, or null when native returns 0.
      long cPtr = AS_velroraWorldClientJNI.VelroraWorldUser_channels_get(this.swigCPtr, this);
      return cPtr == 0L?null:new VelroraWorldChannelVector(cPtr, false);
   }

   public VelroraWorldUser() {
      // Creates a new native user and owns it, so delete or finalize will free it.
      this(AS_velroraWorldClientJNI.new_VelroraWorldUser__SWIG_0(), true);
   }

   public VelroraWorldUser(VelroraWorldUser other) {
      // Builds a new native user from other's pointer and owns the result; a null other passes 0
      // to native code, and any handling of that case happens there.
      this(AS_velroraWorldClientJNI.new_VelroraWorldUser__SWIG_1(getCPtr(other), other), true);
   }
}
