package net.peldavia.util;

import static org.junit.Assert.assertEquals;

import net.peldavia.AppTestCase;
import net.peldavia.util.voice.JsonParser;

import org.junit.Test;

public class JsonParserTest extends AppTestCase {

    @Test
    public void joinsTheFirstCandidateOfEachWord() {
        String result = "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":["
                + "{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":\"正佳\"}]},"
                + "{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":\"广场\"},{\"sc\":0,\"w\":\"广厂\"}]}]}";
        assertEquals("正佳广场", JsonParser.parseIatResult(result));
        assertEquals("", JsonParser.parseIatResult("not json"));
    }
}
