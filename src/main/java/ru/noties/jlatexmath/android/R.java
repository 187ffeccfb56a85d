package ru.noties.jlatexmath.android;

public final class R
{
	private R() {}

	public static final class attr
	{
		public static int jlmv_alignHorizontal = 0x7f0402f4;
		public static int jlmv_alignVertical = 0x7f0402f5;
		public static int jlmv_background = 0x7f0402f6;
		public static int jlmv_latex = 0x7f0402f7;
		public static int jlmv_textColor = 0x7f0402f8;
		public static int jlmv_textSize = 0x7f0402f9;

		private attr() {}
	}

	public static final class id
	{
		public static int center = 0x7f0a01c2;
		public static int end = 0x7f0a02c4;
		public static int start = 0x7f0a0877;

		private id() {}
	}

	public static final class styleable
	{
		public static int JLatexMathView_jlmv_alignHorizontal = 0;
		public static int JLatexMathView_jlmv_alignVertical = 1;
		public static int JLatexMathView_jlmv_background = 2;
		public static int JLatexMathView_jlmv_latex = 3;
		public static int JLatexMathView_jlmv_textColor = 4;
		public static int JLatexMathView_jlmv_textSize = 5;

		public static int[] JLatexMathView = {
			0x7f0402f4, 0x7f0402f5, 0x7f0402f6, 0x7f0402f7,
			0x7f0402f8, 0x7f0402f9
		};

		private styleable() {}
	}
}
