/*
 * Maps bracketed emoji words in chat text to drawable resources and lays an image span over each
 * occurrence. A static block pairs the word list with the picture list by index. The same block
 * builds the panel keys ee_1 to ee_35, so a key's number, its word and its picture all share one
 * index.
 */
package com.evtafen.mitu.im.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.evtafen.mitu.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天表情：表情在消息里写作 "[名称]"，显示时换成图片
 */
public class IMEmojUtils {

	// 表情文字；字段名即表情面板里的键（EmojiItemClickListener 按字段名反射取值）
	public static final String	ee_1	= "[微笑]", ee_2 = "[大笑]", ee_3 = "[害羞]", ee_4 = "[眨眼]", ee_5 = "[得意]", ee_6 = "[流泪]", ee_7 = "[发怒]",
			ee_8 = "[惊讶]", ee_9 = "[调皮]", ee_10 = "[可爱]", ee_11 = "[酷]", ee_12 = "[困]", ee_13 = "[晕]", ee_14 = "[闭嘴]", ee_15 = "[疑问]",
			ee_16 = "[再见]", ee_17 = "[憨笑]", ee_18 = "[偷笑]", ee_19 = "[难过]", ee_20 = "[抓狂]", ee_21 = "[呲牙]", ee_22 = "[色]", ee_23 = "[亲亲]",
			ee_24 = "[鄙视]", ee_25 = "[委屈]", ee_26 = "[快哭了]", ee_27 = "[阴险]", ee_28 = "[坏笑]", ee_29 = "[鼓掌]", ee_30 = "[强]", ee_31 = "[弱]",
			ee_32 = "[握手]", ee_33 = "[胜利]", ee_34 = "[爱心]", ee_35 = "[玫瑰]";

	/**
	 * Must stay the same length and order as EMOJ_RESOURCES. The static block indexes both arrays
	 * with one counter, so a shorter picture array makes class loading fail.
	 */
	private static final String[]	TEXTS	= { ee_1, ee_2, ee_3, ee_4, ee_5, ee_6, ee_7, ee_8, ee_9, ee_10, ee_11, ee_12, ee_13, ee_14, ee_15, ee_16, ee_17,
			ee_18, ee_19, ee_20, ee_21, ee_22, ee_23, ee_24, ee_25, ee_26, ee_27, ee_28, ee_29, ee_30, ee_31, ee_32, ee_33, ee_34, ee_35 };

	/**
	 * 表情图片，与 emoticon_keys 一一对应
	 */
	public static final int[]		EMOJ_RESOURCES	= { R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5, R.drawable.ee_6,
			R.drawable.ee_7, R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10, R.drawable.ee_11, R.drawable.ee_12, R.drawable.ee_13, R.drawable.ee_14,
			R.drawable.ee_15, R.drawable.ee_16, R.drawable.ee_17, R.drawable.ee_18, R.drawable.ee_19, R.drawable.ee_20, R.drawable.ee_21, R.drawable.ee_22,
			R.drawable.ee_23, R.drawable.ee_24, R.drawable.ee_25, R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28, R.drawable.ee_29, R.drawable.ee_30,
			R.drawable.ee_31, R.drawable.ee_32, R.drawable.ee_33, R.drawable.ee_34, R.drawable.ee_35 };

	/**
	 * 表情面板的键：ee_1 … ee_35
	 */
	public static final List<String>	emoticon_keys	= new ArrayList<String>();

	/**
	 * Insertion order follows TEXTS, so spans are laid in the order of that list.
	 */
	private static final Map<String, Integer>	emoticons	= new LinkedHashMap<String, Integer>();

	static {
		for (int i = 0; i < TEXTS.length; i++) {
			// The key uses i + 1 so keys start at ee_1 and match the ee_N field names.
			emoticon_keys.add("ee_" + (i + 1));
			emoticons.put(TEXTS[i], EMOJ_RESOURCES[i]);
		}
	}

	/**
	 * 是否为表情文字，如 "[微笑]"
	 */
	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}

	/**
	 * 把文字中的表情换成图片
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		String plain = text.toString();
		for (Map.Entry<String, Integer> entry : emoticons.entrySet()) {
			// Each search restarts one char after the last hit, so every occurrence is found. For
			// example, in "a[微笑]b[微笑]" the hits are at 1 and 6.
			for (int start = plain.indexOf(entry.getKey()); start >= 0; start = plain.indexOf(entry.getKey(), start + 1)) {
				// The span covers the whole word, brackets included, so "[微笑]" found at 1 is
				// replaced by a picture over 1 to 5. Text that holds no emoji words comes back
				// with no spans.
				spannable.setSpan(new ImageSpan(context, entry.getValue()), start, start + entry.getKey().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
