/*
 * Declares an empty class whose instances hold no state and have no methods beyond those inherited
 * from Object.
 */
package com.valneria.Jsonforsecondgoodcate;

public class data {
}
