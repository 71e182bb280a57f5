package com.obbenor.hadrian.common.i18n;

/**
 * A message received already rendered: its text is kept as it came, with no bundle lookup.
 */
public class HadrianFlattenedMessage extends HadrianMessage {

	private String text;

	public HadrianFlattenedMessage(String key, String text) {
		super(key);
		this.text = text;
	}

	public String getMessage() {
		return text;
	}
}
