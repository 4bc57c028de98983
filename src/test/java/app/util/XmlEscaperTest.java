package app.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class XmlEscaperTest {

	@Test
	void escapesMarkupAndReplacesInvalidCharacters() {
		StringBuilder out = new StringBuilder();
		XmlEscaper.writeEscaped("1.0", "a<b>&\"c\"\r\n\t\u0001\uFFFEz", out::append);
		assertEquals("a&lt;b&gt;&#38;&#34;c&#34;&#13;\n\t\uFFFD\uFFFDz", out.toString());
		StringBuilder plain = new StringBuilder();
		XmlEscaper.writeEscaped("1.0", "plain \uD83D\uDE00", plain::append);
		assertEquals("plain \uD83D\uDE00", plain.toString());
	}
}
