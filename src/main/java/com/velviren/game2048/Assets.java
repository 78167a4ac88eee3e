/*
 * Loads every image the game draws into Texture objects and cuts them into TextureRegion
 * rectangles given in pixels. All of them are kept in static fields that other classes read
 * directly. load creates the textures, the regions and the font, and it must run before any field
 * is read. reload only re-uploads the textures that already exist, so the regions keep pointing at
 * the same Texture objects. Game2048 calls load on the first surface creation and reload on later
 * ones.
 */
package com.velviren.game2048;

import com.velviren.framework.gl.Font;
import com.velviren.framework.gl.Texture;
import com.velviren.framework.gl.TextureRegion;
import com.velviren.framework.impl.GLGame;

public class Assets {
    
    public static TextureRegion zTexReg;
    public static Texture zTexture;
	static Texture promoHeroes;
	static TextureRegion promoHeroesTexReg;
	
	static Texture backgroundTex;
	static TextureRegion backgroundTexReg;
	
	static Texture uiTex;
	static TextureRegion b2048TexReg;
	static TextureRegion b2048StepsTexReg;
	static TextureRegion b2048TimeTexReg;
	static TextureRegion bThreesTexReg;
	static TextureRegion bShareTexReg;
	static TextureRegion bFibonacciTexReg;
	static TextureRegion bEvoTexReg;
	static TextureRegion bZTexReg;
	
	static Texture numbersTexture;
	static TextureRegion numbersTexRegs[];
	static TextureRegion emptyTexReg;
    
    static Texture threesTexture;
    static TextureRegion threesTexRegs[];
    static TextureRegion threesNextTexRegs[];
    static TextureRegion emptyThreesTexReg;
	
	public static Texture fontTexture;
	public static Font font;
	
	public static Texture evoTexture;
	public static TextureRegion evoTexReg;
    
    public static Texture panelTexture;
    public static TextureRegion panelTexReg;

	
	public static void load(GLGame game) {
	
		promoHeroes = new Texture(game, "promoheroes.png");
		promoHeroesTexReg = new TextureRegion(promoHeroes, 0, 0, 307, 512);
		
		backgroundTex = new Texture(game, "background.png");
		backgroundTexReg = new TextureRegion(backgroundTex, 0, 0, 307, 512);
		
		uiTex = new Texture(game, "2048ui.png");
		// The UI sheet packs buttons of different sizes with 2-pixel gaps between them. For
		// example, the band at y 88 holds 214-pixel-wide buttons at x 0 and 216, then a
		// 56-pixel-wide one at 432.
		b2048TexReg 	= new TextureRegion(uiTex, 0, 0, 306, 86);
		b2048StepsTexReg 	= new TextureRegion(uiTex, 0, 88, 214, 77);
		bThreesTexReg 	= new TextureRegion(uiTex, 216, 88, 214, 77);
		b2048TimeTexReg 	= new TextureRegion(uiTex, 0, 167, 214, 77);
		bShareTexReg	= new TextureRegion(uiTex, 308, 0, 154, 60);
		bFibonacciTexReg = new TextureRegion(uiTex, 0, 246, 149, 60);
		bEvoTexReg 		= new TextureRegion(uiTex, 432, 88, 56, 60);
		bZTexReg        = new TextureRegion(uiTex, 151, 246, 56, 60);
		
		numbersTexture = new Texture(game, "2048.png");
		
		// Tiles are 108 pixels square on a 110-pixel grid, which leaves a 2-pixel gutter, so
		// column c starts at x = 110*c (0, 110, 220, 330), and rows work the same way. Indices are
		// not in row order: 0 to 3 fill the top row and 4 to 6 run down the first column before
		// the inner cells are used, so index 7 sits at (110, 110).
		numbersTexRegs = new TextureRegion[13];
		numbersTexRegs[0] 	= new TextureRegion(numbersTexture, 0, 0, 108, 108);
		numbersTexRegs[1] 	= new TextureRegion(numbersTexture, 110, 0, 108, 108);
		numbersTexRegs[2] 	= new TextureRegion(numbersTexture, 220, 0, 108, 108);
		numbersTexRegs[3] 	= new TextureRegion(numbersTexture, 330, 0, 108, 108);
		numbersTexRegs[4] 	= new TextureRegion(numbersTexture, 0, 110, 108, 108);
		numbersTexRegs[5] 	= new TextureRegion(numbersTexture, 0, 220, 108, 108);
		numbersTexRegs[6] 	= new TextureRegion(numbersTexture, 0, 330, 108, 108);
		numbersTexRegs[7] 	= new TextureRegion(numbersTexture, 110, 110, 108, 108);
		numbersTexRegs[8] 	= new TextureRegion(numbersTexture, 220, 110, 108, 108);
		numbersTexRegs[9]	= new TextureRegion(numbersTexture, 330, 110, 108, 108);
		numbersTexRegs[10] 	= new TextureRegion(numbersTexture, 110, 220, 108, 108);
		numbersTexRegs[11] 	= new TextureRegion(numbersTexture, 110, 330, 108, 108);
		numbersTexRegs[12] 	= new TextureRegion(numbersTexture, 220, 220, 108, 108);
		// The empty tile uses the same 110-pixel grid, at cell (330, 220).
		emptyTexReg 					= new TextureRegion(numbersTexture, 330, 220, 108, 108);
		
		threesTexture = new Texture(game, "threes.png");
		
		// This image uses the same 110-pixel grid as the number image: 11 tiles here, three cells
		// for the next-tile previews and one for the empty cell, which makes 15 of its 16 cells.
		threesTexRegs = new TextureRegion[11];
		threesTexRegs[0] 	= new TextureRegion(threesTexture, 0, 0, 108, 108);
		threesTexRegs[1] 	= new TextureRegion(threesTexture, 110, 0, 108, 108);
		threesTexRegs[2] = new TextureRegion(threesTexture, 220, 0, 108, 108);
		threesTexRegs[3] 	= new TextureRegion(threesTexture, 330, 0, 108, 108);
		threesTexRegs[4] = new TextureRegion(threesTexture, 0, 110, 108, 108);
		threesTexRegs[5] 		= new TextureRegion(threesTexture, 0, 220, 108, 108);
		threesTexRegs[6] 		= new TextureRegion(threesTexture, 0, 330, 108, 108);
		threesTexRegs[7] 	= new TextureRegion(threesTexture, 110, 110, 108, 108);
		threesTexRegs[8] 	= new TextureRegion(threesTexture, 220, 110, 108, 108);
		threesTexRegs[9] 	= new TextureRegion(threesTexture, 330, 110, 108, 108);
		threesTexRegs[10] 	= new TextureRegion(threesTexture, 110, 220, 108, 108);
		
		threesNextTexRegs = new TextureRegion[3];
		threesNextTexRegs[0] = new TextureRegion(threesTexture, 220, 220, 108, 108);
		threesNextTexRegs[1] = new TextureRegion(threesTexture, 330, 220, 108, 108);
		threesNextTexRegs[2] = new TextureRegion(threesTexture, 220, 330, 108, 108);
		
		emptyThreesTexReg 					= new TextureRegion(threesTexture, 110, 330, 108, 108);
        
        
        zTexture = new Texture(game, "z.png");
        zTexReg = new TextureRegion(zTexture, 0, 0, 128, 128);
        
        evoTexture = new Texture(game, "evo.png");
        evoTexReg = new TextureRegion(evoTexture, 0, 0, 256, 128);
        
        panelTexture = new Texture(game, "panel.png");
        panelTexReg = new TextureRegion(panelTexture, 0, 0, 256, 128);
		
		fontTexture = new Texture(game, "font.png");
        font = new Font(fontTexture, "font.data");
	}
	
	/**
	 * Must run only after load, because every texture field it touches is null until then. It
	 * covers all nine textures that load creates, so a texture added to load must also be added
	 * here, or it is not reloaded.
	 */
	public static void reload() {
		promoHeroes.reload();
		uiTex.reload();
		backgroundTex.reload();
		numbersTexture.reload();
		threesTexture.reload();
		fontTexture.reload();
		panelTexture.reload();
        zTexture.reload();
        evoTexture.reload();
	}
}
