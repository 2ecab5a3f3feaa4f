package com.valnorex.basiclib.helper;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IniFileTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void writtenFileReadsBack() throws Exception {
        File file = tmp.newFile("config.ini");
        IniFile ini = new IniFile();
        ini.put("main", "host", "example.test");
        ini.put("main", "port", 8080);
        ini.put("main", "port", 9090);
        ini.put("extra", "empty", " ");
        ini.writeFile(file);

        IniFile read = new IniFile(file);
        assertEquals("example.test", read.get("main", "host"));
        assertEquals("9090", read.get("main", "port"));
        assertEquals("fallback", read.get("extra", "empty", "fallback"));
        assertNull(read.get("missing", "host", "fallback"));
    }

    @Test public void streamSkipsLinesThatAreNotKeyValue() {
        String text = "[s]\nkey=value\nno separator\na=b=c\n";
        IniFile ini = new IniFile(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        assertEquals("value", ini.get("s", "key"));
        assertEquals(1, ini.getSection("s").getEntries().size());
    }
}
