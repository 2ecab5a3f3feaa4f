/*
 * Holds INI data as an ordered map of named sections, each an ordered map of keys to values. Text
 * from a file or stream is parsed into that map; put, get and the remove methods edit it; and
 * writeFile or the save methods serialize it through write. Linked maps keep sections and keys in
 * the order they were first read or added, so a round trip keeps the file's order. Loading again
 * adds to the sections already held rather than clearing them.
 */
package com.valnorex.basiclib.helper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * ini文件操作
 */
public class IniFile
{
	private File file = null;
	
	/**
	 * A null or blank separator makes write fall back to the platform line ending through newLine.
	 */
	private String lineSeparator = "\n";
	/**
	 * Used only for streams; readFile and writeFile go through FileReader and FileWriter with the
	 * platform default charset. Call setCharset before load(InputStream); the stream constructor
	 * always decodes as UTF-8.
	 */
	private String charset="UTF-8";
	
	/**
	 * 存放IniFile中的所有Ini段
	 */
	private Map<String, IniSection> sections = new LinkedHashMap<String, IniSection>();

	public IniFile()
	{
	}
	
	public IniFile(File file)
	{
		this.file=file;
		readFile(file);
	}
	
	public IniFile(InputStream stream)
	{
		readStream(stream);
	}
	
	/**
	 * 改变或添加一个Ini段
	 * 
	 * @param sectionName
	 *            Ini段名
	 * @param key
	 *            将改变或添加的键
	 * @param value
	 *            将改变或添加的值
	 */
	public void put(String sectionName, String key, Object value)
	{
		IniSection section = sections.get(sectionName);
		if (section == null)
		{
			// A missing section is created on first put, so put works for a new section name.
			section = new IniSection();
		}
		section.setName(sectionName);
		section.put(key, value);

		sections.put(sectionName, section);
	}

	public void removeKey(String sectionName,String key){
		IniSection section = sections.get(sectionName);
		// A missing section or key is a silent no-op.
		if (section != null)
			section.getEntries().remove(key);
	}
	/**
	 * 删除一个段
	 * 
	 * @param sectionName
	 *            要删除的段的段名
	 */
	public void removeSection(String sectionName)
	{
		sections.remove(sectionName);
	}
	
	public void setCharset(String charset){
		this.charset=charset;
	}
	
	public void setLineSeparator(String lineSeparator){
		this.lineSeparator=lineSeparator;
	}

	/**
	 * 获取指定段的某一键的值
	 * 
	 * @param sectionName
	 *            要获取的段名
	 * @param key
	 *            要获取的键名
	 * @return 键对应的值，若没有对应的值，返回null
	 */
	public Object get(String sectionName, String key)
	{
		return get(sectionName, key, null);
	}
	
	/**
	 * 获取指定段的某一键的值，若键对应的值不存在，则返回默认值
	 * 
	 * @param sectionName
	 *            要获取的段名
	 * @param key
	 *            要获取的键名
	 * @param defaultValue
	 *            默认值
	 * @return 键对应的值，若没有对应的值，返回默认值；段不存在时返回null
	 */
	public Object get(String sectionName, String key, String defaultValue)
	{
		IniSection section = sections.get(sectionName);
		if (section != null){
			Object value=section.get(key);
			// A present but blank value such as "  " yields defaultValue, while a missing section
			// yields null even when a default is given.
			return value!=null&&!value.toString().trim().equals("")?value:defaultValue;
		}
		return null;
	}

	/**
	 * 写文件
	 */
	public void writeFile(File file){
		try {
			// FileWriter truncates the file and encodes with the platform default; write closes it
			// when done.
			write(new BufferedWriter(new FileWriter(file)));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void readFile(File file){
		try {
			parse(new BufferedReader(new FileReader(file)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private void readStream(InputStream stream){
		 try {
			parse(new BufferedReader(new InputStreamReader(stream,charset)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public void load(File file) {
		this.file = file;
		readFile(file);
	}
	
	public void load(InputStream stream) {
		readStream(stream);
	}
	
	private void write(final BufferedWriter br) {
		try {
			// 未设置行分隔符时使用系统换行
			boolean	newLine=lineSeparator==null||lineSeparator.trim().equals("")?true:false;
			Iterator<IniSection> sectionIt=sections.values().iterator();
			while(sectionIt.hasNext()) {
				IniSection section =sectionIt.next();
				// 写入section名
			   br.write("[" + section.getName() + "]");
			   if(newLine) {
				   br.newLine();
				} else {
					br.write(lineSeparator);
				}
				// 获取section里所有keys
				Set<Entry<String, Object>> set = section.getEntries().entrySet();

				// 将keys逐行写入
				Iterator<Entry<String, Object>> it = set.iterator();
				while (it.hasNext()) {
					Entry<String, Object> entry = it.next();
					br.write(entry.getKey());
					br.write("=");
					// Values are written with toString, so any Object given to put survives only
					// as its text, and after reloading get returns a String.
					br.write(entry.getValue().toString());
					if(newLine) {
						br.newLine();
					} else {
						br.write(lineSeparator);
					}
				}
			}
			br.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public void save(OutputStream out) {
		try {
			write(new BufferedWriter(new OutputStreamWriter(out,this.charset)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public void save(){
		// Writes to the file given to the File constructor or to load(File); after the no-argument
		// or stream constructor, no file is set.
		writeFile(this.file);
	}

	private void parse(BufferedReader bufReader) {
		String line = null;

		// ini段名，以中中括号"["、"]"的行
		Pattern isSection = Pattern.compile("^\\[.*\\]$");

		// 存放每个段的内容
		IniSection section = null;

		try {
			while ((line = bufReader.readLine()) != null) {
				// The pattern checks the untrimmed line, so only a line that starts with [ and
				// ends with ] counts as a header; "[net]" becomes section net.
				if (isSection.matcher(line).matches()) {
					// 是ini段
					line = line.trim();
					section = new IniSection();
					section.setName(line.substring(1, line.length() - 1));
					
					// A repeated header replaces the earlier section of that name with a new empty
					// one, dropping its keys.
					sections.put(section.getName(), section);

				} else {
					// 非ini段，则存为键值对
					// Split at the first "=" only, so a value may itself hold "=" (a URL query, base64).
					String kv[] = line.split("=", 2);
					// A key line before any section header belongs to no section and is skipped.
					if (kv.length != 2 || section == null) {
						continue;
					}
					
					// Keys and values are stored untrimmed, so "a = b" stores key "a " with value
					// " b"; a later duplicate key overwrites the earlier one.
					section.put(kv[0], kv[1]);
				}
			}

			bufReader.close();
		} catch (IOException ioe) {
			// A read error stops parsing but keeps the sections read so far.
			ioe.printStackTrace();
		}
	}

	/**
	 * 返回指定Ini段
	 * 
	 * @param sectionName
	 *            要返回的Ini段的段名
	 * @return 指定的ini段，如果不存在，返回null
	 */
	public IniSection getSection(String sectionName) {
		return sections.get(sectionName);
	}

	/**
	 * Ini段
	 */
	public class IniSection {
		// Ini段名
		private String name;
		// 存放该段里键值序列
		private Map<String,Object> entries = new LinkedHashMap<String,Object>();

		public void setName(String name) {
			this.name = name;
		}

		public Map<String,Object> getEntries() {
			return entries;
		}

		public String getName() {
			return name;
		}

		public void put(String key, Object value) {
			entries.put(key, value);
		}

		public Object get(String key) {
			return entries.get(key);
		}
	}
}
