package com.zaldavan.obdii.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Sensor command; its reply starts with the response id (for example "410C"), and the decoded
 * value is kept for display with its title and unit.
 */
@Getter
@Setter
public class Sensor extends Command {

    /**
     * value holds the decoded text, for example "1.726" for the reply "41 0C 1A F8".
     */
    private String title, unit, value, response;
}
