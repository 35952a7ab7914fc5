/*
 * Client screen for a server-side config menu that shows either an admin page with one button or a
 * mob list page with search, eight filter buttons, paging arrows and a back button. Every control
 * sends a numbered action and a string through ConfigActionPayload, tagged with the menu's
 * container id. The screen keeps no page state of its own. Each frame it reads the mode, filter,
 * page, total and 28 slots from the menu to decide which widgets show and what to draw.
 */
package de.brarirex.tameeverymob.client;

import de.brarirex.tameeverymob.config.ConfigActionPayload;
import de.brarirex.tameeverymob.config.ServerConfigHandler;
import de.brarirex.tameeverymob.internal.fabricapi.client.networking.v1.ClientPlayNetworking;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Server config screen with an admin page and a paged, filterable mob list. */
public final class ServerConfigScreen extends AbstractContainerScreen<ServerConfigHandler> {
    /**
     * mobControls collects every mob-page widget so renderBg can toggle their visibility as a
     * group; openMobs is the only admin-page widget.
     */
    private EditBox search; private Button openMobs; private final List<AbstractWidget> mobControls = new ArrayList<>();
    /**
     * SHORT and LONG are parallel: index i is the filter button's label key, its tooltip key, and
     * the filter number sent when pressed.
     */
    private static final String[] SHORT = {"config.tameeverymob.filter.all","config.tameeverymob.filter.hostile","config.tameeverymob.filter.passive","config.tameeverymob.filter.fish","config.tameeverymob.filter.water","config.tameeverymob.filter.flying","config.tameeverymob.filter.neutral","config.tameeverymob.filter.bosses"};
    private static final String[] LONG = {"config.tameeverymob.filter_help.all","config.tameeverymob.filter_help.hostile","config.tameeverymob.filter_help.passive","config.tameeverymob.filter_help.fish","config.tameeverymob.filter_help.water","config.tameeverymob.filter_help.flying","config.tameeverymob.filter_help.neutral","config.tameeverymob.filter_help.bosses"};
    /**
     * The fixed 304 by 274 size matches the background fill and widget positions below.
     */
    public ServerConfigScreen(ServerConfigHandler handler, Inventory inventory, Component title){super(handler,inventory,title);imageWidth=304;imageHeight=274;}
    /**
     * Action codes sent from this screen: 0 search text, 1 filter index, 2 and 3 the left and
     * right arrows, 4 open the mob page, 5 back; what each does is decided by the receiving side.
     */
    private void send(int action,String value){ClientPlayNetworking.send(new ConfigActionPayload(menu.containerId,action,value));}
    /**
     * The list is cleared first because init runs again when the screen is rebuilt, and stale
     * widgets would otherwise stay in the visibility group. Filter buttons sit in a 4 by 2 grid of
     * 70 by 18 cells: index 5 is column 1, row 1, so x offset 82, y offset 76. The search
     * responder sends every edit immediately; a rebuilt box keeps the text typed so far, which the
     * server already filters by.
     */
    @Override
    protected void init(){super.init();mobControls.clear();openMobs=addRenderableWidget(Button.builder(Component.translatable("config.tameeverymob.title"),b->send(4,"")).bounds(leftPos+62,topPos+119,180,20).build());String query=search==null?"":search.getValue();search=new EditBox(font,leftPos+13,topPos+31,279,18,Component.translatable("config.tameeverymob.search"));search.setMaxLength(64);search.setValue(query);search.setHint(Component.translatable("config.tameeverymob.search"));search.setResponder(s->send(0,s));mobControls.add(addRenderableWidget(search));for(int i=0;i<8;i++){int f=i;mobControls.add(addRenderableWidget(Button.builder(Component.translatable(SHORT[i]),b->send(1,Integer.toString(f))).bounds(leftPos+12+i%4*70,topPos+56+i/4*20,70,18).tooltip(Tooltip.create(Component.translatable(LONG[i]))).build()));}
        mobControls.add(addRenderableWidget(Button.builder(Component.literal("←"),b->send(2,"")).bounds(leftPos+12,topPos+244,25,20).build()));mobControls.add(addRenderableWidget(Button.builder(Component.literal("→"),b->send(3,"")).bounds(leftPos+109,topPos+244,25,20).build()));
        mobControls.add(addRenderableWidget(Button.builder(Component.translatable("gui.back"),button->send(5,"")).bounds(leftPos+156,topPos+244,136,20).build()));
}
    /**
     * Visibility is reset every frame from menu.showingMobs(), so switching pages needs no
     * callback; on the admin page the search box is unfocused so keyPressed stops routing keys to
     * it. The filter highlight uses the same grid formula as init. The 28 slots form a 7-column
     * grid of 40 by 34 cells, each with an indicator chosen by whether the hover name colour is
     * exactly 0x55FF55. The page count is ceil(total/28), at least 1: total 29 gives (29+27)/28 =
     * 2.
     */
    protected void renderBg(GuiGraphics graphics,float delta,int mouseX,int mouseY){graphics.fill(leftPos,topPos,leftPos+304,topPos+274,0xFF0B1522);graphics.fill(leftPos+1,topPos+1,leftPos+303,topPos+25,0xFF18354A);graphics.fill(leftPos+1,topPos+25,leftPos+303,topPos+26,0xFF39C6D6);boolean mobs=menu.showingMobs();openMobs.visible=!mobs;for(AbstractWidget w:mobControls)w.visible=mobs;if(!mobs){search.setFocused(false);graphics.drawString(font,Component.translatable("config.tameeverymob.admin.title"),leftPos+12,topPos+9,0xFFE9F7FF,false);return;}int x=leftPos+12+menu.filter()%4*70,y=topPos+56+menu.filter()/4*20;graphics.fill(x,y-2,x+70,y,0xFF39C6D6);graphics.drawString(font,Component.translatable("config.tameeverymob.title"),leftPos+12,topPos+9,0xFFE9F7FF,false);for(int i=0;i<28;i++){Slot slot=menu.getSlot(i);if(!slot.hasItem())continue;int sx=leftPos+12+i%7*40,sy=topPos+99+i/7*34;TextColor color=slot.getItem().getHoverName().getStyle().getColor();boolean on=color!=null&&color.getValue()==0x55FF55;graphics.fill(sx,sy,sx+36,sy+31,0xFF1A2D40);graphics.fill(sx+29,sy+3,sx+33,sy+7,on?0xFF55D6A2:0xFFE26B78);}graphics.drawCenteredString(font,Component.literal(menu.page()+1+" / "+Math.max(1,(menu.total()+27)/28)),leftPos+73,topPos+250,0xFFD6E7F2);}
    /**
     * Left empty so the default container labels are not drawn; titles are drawn in renderBg
     * instead.
     */
    protected void renderLabels(GuiGraphics context,int mouseX,int mouseY){}
    @Override
    public void render(GuiGraphics graphics,int mouseX,int mouseY,float delta){super.render(graphics,mouseX,mouseY,delta);renderTooltip(graphics,mouseX,mouseY);}
    @Override
    public boolean keyPressed(int key,int scan,int modifiers){if(search!=null&&search.isFocused()&&key!=InputConstants.KEY_ESCAPE)return search.keyPressed(key,scan,modifiers);return super.keyPressed(key,scan,modifiers);}
}
