/*
 * A Command subtype that marks the reset command and adds no members.
 */
package com.zaldavan.obdii.model;

public class Reset extends Command {

}
