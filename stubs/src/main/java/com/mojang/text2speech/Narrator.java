// Stand-in for text2speech's Narrator: only the logger the older classes write to.
package com.mojang.text2speech;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Narrator {
    public static final Logger LOGGER = LoggerFactory.getLogger("Narrator");
}
