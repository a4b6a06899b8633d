/*
 * Class with no fields or methods, so instances carry only their type.
 */
package com.calnozo.fit.entity.c;

public class Placeholder {
}
