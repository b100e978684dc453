package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * 用户详细资料<br>
 *
 */
public class UserDetailInfo extends UserBaseInfo implements Cloneable
{
	private long				timeB;
	private long				timeC;
	private long				timeD;
	private long				timeE;
	private long				timeF;
	private long				timeG;
	private long                timeH;
	private long                timeI;
	private long                timeJ;
	private String				textA;
	private long				extraX;
	private int					extraW;
	private String				extraText;
	private int					extraY;
	private int					extraV;
	private ArrayList<PhotoInfo> outfits = new ArrayList<PhotoInfo>();

	public UserDetailInfo()
	{
		super();
	}

	/**
	 * 复制用户实例
	 * 
	 * @return 用户信息实例
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyDetail();
	}

	@Override
	public UserBaseInfo copyUser() {
		return copyDetail();
	}
	
	public UserDetailInfo copyDetail()
	{
		return (UserDetailInfo) super.copyUser();
	}

	public long getTimeB() {
		return timeB;
	}

	public void setTimeB(long timeB) {
		this.timeB = timeB;
	}

	public long getTimeC() {
		return timeC;
	}

	public void setTimeC(long timeC) {
		this.timeC = timeC;
	}

	public long getTimeD() {
		return timeD;
	}

	public void setTimeD(long timeD) {
		this.timeD = timeD;
	}

	public long getTimeE() {
		return timeE;
	}

	public void setTimeE(long timeE) {
		this.timeE = timeE;
	}

	public long getTimeF() {
		return timeF;
	}

	public void setTimeF(long timeF) {
		this.timeF = timeF;
	}

	public long getTimeG() {
		return timeG;
	}

	public void setTimeG(long timeG) {
		this.timeG = timeG;
	}

    public void setTimeH(long timeH) {
        this.timeH = timeH;
    }

    public void setTimeI(long timeI) {
        this.timeI = timeI;
    }

    public void setTimeJ(long timeJ) {
        this.timeJ = timeJ;
    }

    private int extraR;

    public void setExtraR(int extraR) {
        this.extraR = extraR;
    }

	private int extraS;

	@Override
    public int getLevel() {
		return extraS;
	}

	@Override
    public void setLevel(int level) {
		this.extraS = level;
	}

	public ArrayList<PhotoInfo> getOutfits() {
		return outfits;
	}

	public void removeOutfit(PhotoInfo outfit) {
		outfits.remove(outfit);
	}

	public void setOutfits(ArrayList<PhotoInfo> items) {
		if (this.outfits != null) {
			this.outfits.clear();
		}
		if (items != null) {
			this.outfits.addAll(items);
		}
	}
	
	@Override
	public void clearFields()
	{
		super.clearFields();
		if(this.outfits != null){
			this.outfits.clear();
		}
	}
	@Override
	public void setPortraitBig(String value) {
		this.textA = value;
	}
	public int getExtraW() {
		return extraW;
	}
	public void setExtraW(int extraW) {
		this.extraW = extraW;
	}
	public long getExtraX() {
		return extraX;
	}
	public void setExtraX(long extraX) {
		this.extraX = extraX;
	}
	public String getExtraText() {
		return extraText;
	}
	public void setExtraText2(String value) {
		this.extraText = value;
	}
	public int getExtraV() {
		return extraV;
	}
	public void setExtraV(int extraV) {
		this.extraV = extraV;
	}
	public int getExtraY() {
		return extraY;
	}
	public void setExtraY(int extraY) {
		this.extraY = extraY;
	}
}
