/*
 * An unchecked exception whose message names the item that could not be found. It also lists the
 * names searched for and the entries actually found, each array rendered by Arrays.toString.
 */
package ms.bz.bd.c.Pgl;

import app.util.AdParamLog;

import java.util.Arrays;

import app.util.CommonUtils;

public final class b1 extends RuntimeException {
  public b1(String name, String[] inputArr, String[] classArr) {
    super(CommonUtils.appendTwo(AdParamLog.builderOf("Could not find '", name, "'. Looked for: ").append(Arrays.toString(inputArr)).append(", but only found: "), Arrays.toString(classArr), "."));
  }
}
