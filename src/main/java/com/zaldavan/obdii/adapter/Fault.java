/*
 * Holds one fault's name plus its English and Arabic descriptions, all defaulting to empty
 * strings.
 */
package com.zaldavan.obdii.adapter;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Fault {

    private String name = "", ar_EG = "", en_US = "";
}
