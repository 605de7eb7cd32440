// Replacement for taobe jcc (JChineseConvertor) written for this project: simplified to
// traditional Chinese, handed on to opencc4j's ZhConverterUtil.
package taobe.tec.jcc;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

public class JChineseConvertor {
    private static final JChineseConvertor INSTANCE = new JChineseConvertor();

    private JChineseConvertor() {
    }

    public static JChineseConvertor getInstance() throws IOException {
        return INSTANCE;
    }

    public String s2t(String simplified) {
        return simplified == null ? null : ZhConverterUtil.toTraditional(simplified);
    }
}
