/*
 * Wraps the native client. It keeps its own pointer for its own calls, while the base class gets
 * the pointer converted by the upcast call.
 */
package com.velrora.world;

/**
 * The HTTP client of the world library.
 */
public class VelroraWorldClientWin32 extends IVelroraWorldClient {
  private long swigCPtr;

  public VelroraWorldClientWin32(long cPtr, boolean cMemoryOwn) {
    super(AS_velroraWorldClientJNI.VelroraWorldClientWin32_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(VelroraWorldClientWin32 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees through this class's native destructor and clears the inherited ownership flag first.
   * That flag is therefore already false when super.delete() runs, and the base then releases its
   * own pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AS_velroraWorldClientJNI.delete_VelroraWorldClientWin32(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public VelroraWorldClientWin32() {
    this(AS_velroraWorldClientJNI.new_VelroraWorldClientWin32(), true);
  }
}
