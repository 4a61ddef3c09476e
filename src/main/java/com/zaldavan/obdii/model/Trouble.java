/*
 * A Command subtype that marks trouble-code commands and adds no members.
 */
package com.zaldavan.obdii.model;

public class Trouble extends Command {

}
