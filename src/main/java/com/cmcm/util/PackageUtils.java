package com.cmcm.util;

/**
 * PackageUtil under the name some callers import; it adds nothing.
 */
public class PackageUtils extends PackageUtil {
}
